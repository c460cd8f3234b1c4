/*
 * Lombok bean of four strings whose chained setters return this, so several setter calls can be
 * strung together.
 */
package com.cytavel.corebundle.net.model.data;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class NetData {
    private String guid;
    private String token;
    private String key;
    private String clientId;
}
