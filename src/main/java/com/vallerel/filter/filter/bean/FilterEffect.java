package com.vallerel.filter.filter.bean;

import com.vallerel.filter.filter.GPUImageFilterTools;

/**
 * One entry of the filter catalogue: its display name, the filter type and its strength (0 = the
 * filter's default).
 */
public class FilterEffect {
    private final String name;
    private final GPUImageFilterTools.FilterType type;
    private final int degree;

    /**
     * Nothing is checked here. A null type or any degree is kept as given, and the fields never
     * change after construction.
     */
    public FilterEffect(String name, GPUImageFilterTools.FilterType type, int degree) {
        this.name = name;
        this.type = type;
        this.degree = degree;
    }

    public String getName() {
        return name;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public int getDegree() {
        return degree;
    }
}
