/*
 * Holds a name and a list of TypeNameCount entries, with no accessors.
 */
package com.daltelin.model;

import java.util.List;

public class Filter {

    private String name;
    private List<TypeNameCount> filters;

}
