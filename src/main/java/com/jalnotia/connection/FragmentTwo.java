package com.jalnotia.connection;

/**
 * A favourite's tab page, the same as FragmentOne under its own class.
 */
public class FragmentTwo extends FragmentOne {
}
