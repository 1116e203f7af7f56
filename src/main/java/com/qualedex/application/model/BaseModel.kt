package com.qualedex.application.model

/**
 * Base of the response models.
 */
open class BaseModel
