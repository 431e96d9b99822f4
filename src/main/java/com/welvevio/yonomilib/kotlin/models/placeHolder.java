package com.welvevio.yonomilib.kotlin.models;

/**
 * Empty class with no fields or methods, so instances carry no state.
 */
public class placeHolder {
}
