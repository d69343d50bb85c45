// Stand-in for the Kochava tracker: log levels.
package com.kochava.tracker.log;

public enum LogLevel { NONE, ERROR, WARN, INFO, DEBUG, TRACE }
