package com.lenovo.lsf.push.log;

/**
 * Levels of the push log.
 */
public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
