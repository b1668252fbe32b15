/*
 * One step of a training scheme, read-only and Serializable. TrainFragment stores the step list
 * and records a run with the first step's solutionId.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 训练方案中的一步
 */
public class ResourceInfo implements Serializable {

    private String resourceUrl;
    private String resourceName;
    private int solutionId;
    private int categoryId;
    private String type;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getSolutionId() {
        return solutionId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getType() {
        return type;
    }
}
