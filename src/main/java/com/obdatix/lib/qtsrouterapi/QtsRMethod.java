/*
 * Provides cross-component static method calls looked up by string key. init scans the app's code
 * for class names containing "com.obdatix.lib.router.map" and instantiates each one as a
 * RouteMapper. Each mapper fills routeMap with key-to-class entries. call then finds the method on
 * the mapped class whose RouteMethod key matches and invokes it reflectively. init must run before
 * call, or every call returns null.
 */
package com.obdatix.lib.qtsrouterapi;

import android.content.Context;

import androidx.annotation.Keep;

import dalvik.system.DexFile;

import com.config.lib.router.mapper.RouteMapper;
import com.config.lib.router.annotation.RouteMethod;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跨组件的方法调用
 */
@Keep
public final class QtsRMethod {

    public QtsRMethod() {
    }

    /**
     * Key to declaring class; filled only by init and read by call, as a plain HashMap with no
     * synchronization.
     */
    public Map<String, Class> routeMap = new HashMap<>();

    public static QtsRMethod getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final QtsRMethod INSTANCE = new QtsRMethod();
    }

    private List<RouteMapper> getRouteMapFactory(Context context) {
        List<RouteMapper> routeMapFactories = new ArrayList<>();
        // Classes that fail to load or instantiate are printed and skipped, so the result may hold
        // fewer mappers than matched names.
        List<String> factoryClassList = getClassName(context, "com.obdatix.lib.router.map");
        for (String factoryClassName : factoryClassList) {
            try {
                // Each matched class needs an accessible no-argument constructor.
                RouteMapper factory = (RouteMapper) Class.forName(factoryClassName).newInstance();
                routeMapFactories.add(factory);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return routeMapFactories;
    }

    private void initRouteMap(Context context){
        List<RouteMapper> routeMapFactories = getRouteMapFactory(context);
        for(RouteMapper mapper:routeMapFactories){
            mapper.putMap(routeMap);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T call(String key,Object... args){
        Class clazz = routeMap.get(key);
        if(clazz!=null){
            Method[] methods = clazz.getDeclaredMethods();
            for(Method method:methods){
                RouteMethod annotation = method.getAnnotation(RouteMethod.class);
                if(annotation!=null&&key.equals(annotation.key())){
                    try {
                        // The Class object is passed as the receiver, which Java ignores for
                        // static methods. The first matching annotated method wins, and the
                        // generic cast is unchecked at this point.
                        return (T) method.invoke(clazz,args);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returned for an unknown key, no matching annotated method, or a caught invocation
        // failure.
        return null;
    }

    public List<String> getClassName(Context context,String packageName) {
        List<String> classList = new ArrayList<>();
        try {
            // Reads class names from the installed package's code file; on IOException the list
            // comes back empty or partial.
            DexFile df = new DexFile(context.getPackageCodePath());
            Enumeration<String> enumeration = df.entries();
            while (enumeration.hasMoreElements()) {
                String className = enumeration.nextElement();
                // A substring match, so any name containing the package string is included, not
                // only direct members.
                if (className.contains(packageName)) {
                    classList.add(className);
                }
            }
            df.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classList;
    }

    /**
     * 初始化
     */
    public void init(Context context){
        // Safe to repeat only in the sense that mappers write into the same map again; it rescans
        // the code each time.
        initRouteMap(context);
    }
}
