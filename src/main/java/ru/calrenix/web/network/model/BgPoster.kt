package ru.calrenix.web.network.model

import d.a_2

/**
 * Both fields are required strings with no defaults.
 */
@a_2
data class BgPoster(val backdrop: String, val pattern: String)
