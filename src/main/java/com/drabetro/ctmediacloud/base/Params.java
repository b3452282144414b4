package com.drabetro.ctmediacloud.base;

import java.util.HashMap;

/**
 * The form parameters of a request.
 */
public class Params extends HashMap<String, String> {
}
