/*
 * Maps JSON text onto instances of a given class by reflection, matching public field names to
 * JSON keys. fromJson tokenizes the text and calls parseField for each public field that is
 * present and non-null. parseField picks by declared type: primitives and String are assigned as
 * read, List/ArrayList/Set/HashSet fields are filled from a JSON array, Map/HashMap fields from a
 * JSON object, and any other type recursively through parseObject. Every class reached needs a
 * public no-argument constructor.
 */
package com.sohu.cyan.android.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 必须是公开的成员才能被映射，无需设置映射规则，只要字段名称与api字段名称相同即可
 * 所有继承/实现至Collection或Map的字段，必须将子类型定义于范型的最后参数
 */
public class JsonParser {

    /**
     * Holds only primitives and String; wrapper types such as Integer are not here and are parsed
     * as nested objects.
     */
    private static final Set<Class> simpleTypes;

    static {
        simpleTypes = new HashSet<Class>();
        simpleTypes.add(int.class);
        simpleTypes.add(long.class);
        simpleTypes.add(short.class);
        simpleTypes.add(boolean.class);
        simpleTypes.add(String.class);
        simpleTypes.add(float.class);
        simpleTypes.add(double.class);
    }

    /**
     * 解析简单类型
     */
    private static <T> T castSimple(Object o, Class<T> type) throws JSONException {
        if (simpleTypes.contains(type)) {
            // The value is returned as read, with no conversion. Field.set later unboxes it and
            // allows only widening, so an integer JSON value fits a long or double field but a
            // decimal one fails for an int field.
            return (T)o;
        }
        return null;
    }

    /**
     * 将json解析至对象的字段
     */
    private static <T> T parseObject(JSONObject object, Class<T> type) throws Exception{
        // Requires a public no-argument constructor; only public fields are filled, and fields
        // absent from the JSON or null there keep their defaults.
        T model = type.newInstance();
        for(Field f : type.getFields()){
            if (!object.isNull(f.getName())) {
                f.set(model, parseField(f, object));
            }
        }

        return model;
    }

    /**
     * 解析json字段并赋值至对象
     */
    private static Object parseField(Field field, JSONObject object) throws Exception{
        Object data = null;

        //parse value type
        data = castSimple(object.get(field.getName()), field.getType());

        //simple value parsed
        if (data != null) {
            return data;
        }

        //parse List & Set type, element type is taken from the generic parameter
        boolean isCollection = (field.getType().equals(List.class) || field.getType().equals(ArrayList.class)
                || field.getType().equals(Set.class) || field.getType().equals(HashSet.class));
        if (isCollection) {
            // The element type comes from the field's generic argument; a raw List field fails
            // this cast with ClassCastException.
            Type[] types = ((ParameterizedType)field.getGenericType()).getActualTypeArguments();
            Class<?> nextType = (Class<?>)types[0];
            Collection result = null;

            // Interface types get ArrayList or HashSet; concrete types are instantiated directly.
            if (field.getType().isInterface()) {
                if (field.getType().equals(List.class)) {
                    result = new ArrayList();
                }

                if (field.getType().equals(Set.class)) {
                    result = new HashSet();
                }

            } else {
                result = (Collection) field.getType().newInstance();
            }

            JSONArray array = object.getJSONArray(field.getName());
            for (int i = 0; i < array.length(); i++) {
                // Each element is kept as-is when the element type is simple; otherwise it must be
                // a JSON object, which is parsed into that type.
                data = castSimple(array.get(i), nextType);
                if (data != null) {
                    result.add(data);
                } else {
                    result.add(parseObject(array.getJSONObject(i), nextType));
                }
            }

            data = result;
        } else {
            //parse map type
            boolean isMap = (field.getType().equals(Map.class) || field.getType().equals(HashMap.class));
            if (isMap) {
                Type[] types = ((ParameterizedType)field.getGenericType()).getActualTypeArguments();
                // Keys always stay the JSON member names as strings; only the value type is read
                // from the second generic argument.
                Class<?> nextType = (Class<?>)types[1];
                Map result = null;

                if (field.getType().isInterface()) {
                    result = new HashMap();
                } else {
                    result = (Map) field.getType().newInstance();
                }

                JSONObject json = object.getJSONObject(field.getName());
                // names() returns null for an empty JSON object, which gives an empty map.
                JSONArray array = json.names();

                for (int i = 0; array != null && i < array.length(); i++) {
                    String key = array.getString(i);
                    data = castSimple(json.get(key), nextType);
                    if (data != null) {
                        result.put(key, data);
                    } else {
                        result.put(key, parseObject(json.getJSONObject(key), nextType));
                    }
                }

                data = result;
            } else {
                //parse custom object type
                data = parseObject(object.getJSONObject(field.getName()), field.getType());
            }
        }

        return data;
    }

    /**
     * 将json解析至T类型的对象
     */
    public static <T> T fromJson(String src, Class<T> type) throws Exception {
        // The text must start with a JSON object, and an array or a primitive makes this cast
        // throw. Example: {"id":3,"tags":["a"]} into a class with public int id and List<String>
        // tags gives id 3 and an ArrayList holding "a".
        JSONObject json = (JSONObject) new JSONTokener(src).nextValue();
        T object = type.newInstance();
        for (Field f : type.getFields()) {
            if (!json.isNull(f.getName())) {
                f.set(object, parseField(f, json));
            }
        }
        return object;
    }
}
