package com.drameto.mode.lightfilter;

/**
 * Empty class with no members.
 */
public class Help {}
