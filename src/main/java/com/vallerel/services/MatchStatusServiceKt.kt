/*
 * Holds the extra key name for the match data getter.
 */
package com.vallerel.services

const val EXT_MATCH_DATA_GETTER = "ext_match_data_getter"
