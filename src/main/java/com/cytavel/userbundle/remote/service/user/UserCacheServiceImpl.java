/*
 * Declares the user cache service implementation, which adds no members of its own.
 */
package com.cytavel.userbundle.remote.service.user;

import com.cytavel.user.service.services.execute.cache.IUserCacheService;

public class UserCacheServiceImpl implements IUserCacheService {

}
