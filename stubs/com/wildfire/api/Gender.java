/* Stand-in for Wildfire's gender. */
package com.wildfire.api;

public enum Gender { FEMALE }
