/*
 * One method: fills a map the caller supplies with keys to classes.
 */
package com.config.lib.router.mapper;

import java.util.Map;

/**
 * A generated table of the classes that hold {@code @RouteMethod} methods, by key.
 */
public interface RouteMapper {
    void putMap(Map<String, Class> routeMap);
}
