package com.vallerel.scoreboard.basketball

import co.vallerel.common.StyleNumbers

/**
 * File-level style shared by this file's code.
 */
private val style = StyleNumbers.I()
