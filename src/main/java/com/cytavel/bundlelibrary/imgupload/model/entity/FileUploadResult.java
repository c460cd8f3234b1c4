package com.cytavel.bundlelibrary.imgupload.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

/**
 * Reply to an image upload: the address the uploaded image can be read at.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class FileUploadResult {

    private String url;
}
