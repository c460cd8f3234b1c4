/*
 * Empty contract for the user cache service, as it declares no methods.
 */
package com.cytavel.user.service.services.execute.cache;

public interface IUserCacheService {
}
