/*
 * Maps flat XML to and from plain objects by reflection, pairing element names with field names
 * and with get and set methods named after them. fromXml walks the pull-parser events once and
 * writes each element's text through its setter after converting it to the parameter type; toXml
 * emits one escaped element per field that has a getter. Fields and methods come from the whole
 * superclass chain, and nesting is ignored, so elements match by name at any depth.
 */
package com.ralmenix.vdoortr.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlMapper {
    /**
     * Returns null when parsing, instantiation or a setter fails, after printing the stack trace.
     */
    public static <T> T fromXml(String xml, Class<T> clazz) {
        T newObject = null;
        try {
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(new StringReader(xml));
            newObject = parse(pullParser, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newObject;
    }

    /**
     * Output has no root element or declaration: a field name whose getName returns "a&b" yields
     * <name>a&amp;b</name>, and a null getter result is written as the text null.
     */
    public static String toXml(Object object) {
        String xmlString = "";
        try {
            List<Method> methodList = getAllMethods(object.getClass());
            List<Field> fieldList = getAllFields(object.getClass());
            for (Field field : fieldList) {
                String fieldName = field.getName();
                String getter = "get"
                        + fieldName.substring(0, 1).toUpperCase()
                        + fieldName.substring(1);
                for (Method method : methodList) {
                    String methodName = method.getName();
                    if (getter.equals(methodName)) {
                        String element = "<" + fieldName + ">"
                                + TextUtils.htmlEncode(String.valueOf(method.invoke(object)))
                                + "</" + fieldName + ">";
                        xmlString += element;
                    }
                }
            }
        } catch (Exception e) {
            // Elements built before the exception are still returned.
            e.printStackTrace();
        }
        return xmlString;
    }

    private static <T> T parse(XmlPullParser xmlPullParser, Class<T> clazz)
            throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException, XmlPullParserException {
        // The class needs an accessible no-argument constructor.
        T newObject = clazz.newInstance();
        List<Method> methodList = getAllMethods(clazz);

        boolean done = true;
        int eventType = xmlPullParser.getEventType();
        String tagName;

        // Nested tags are flattened: for <root><name>x</name></root>, root matches no field and
        // reads as empty, so parsing continues inside it and setName("x") is called.
        while (done) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    tagName = xmlPullParser.getName();
                    String value = readText(xmlPullParser, clazz);
                    // A setter is only reached for tags that match a non-list, non-array field,
                    // and empty text is skipped, so an empty element leaves the field's default
                    // value.
                    if (!TextUtils.isEmpty(value)) {
                        String setter = "set"
                                + tagName.substring(0, 1).toUpperCase()
                                + tagName.substring(1);
                        for (Method method : methodList) {
                            String methodName = method.getName();
                            if (methodName.equals(setter)) {
                                Class[] params = method.getParameterTypes();
                                if (params.length > 0) {
                                    method.invoke(newObject, new Object[]{convertValue(value, params[0])});
                                }
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    done = false;
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }
        return newObject;
    }

    /**
     * Returns the element's text only when the tag names a field that is neither a List nor an
     * array; nextText then leaves the parser on the matching end tag, and otherwise the parser is
     * not moved.
     */
    private static String readText(XmlPullParser xmlPullParser, Class clazz) throws IOException, XmlPullParserException {
        String tagName = xmlPullParser.getName();
        String value = "";
        List<Field> fieldList = getAllFields(clazz);
        for (Field field : fieldList) {
            field.setAccessible(true);
            String fieldName = field.getName();
            if (tagName.equals(fieldName)
                    && !List.class.isAssignableFrom(field.getType())
                    && !field.getType().isArray()) {
                value = xmlPullParser.nextText();
                break;
            }
        }
        return value;
    }

    /**
     * Includes fields of every superclass up to Object, so inherited fields map too.
     */
    private static List<Field> getAllFields(Class clazz) {
        List<Field> fields = new ArrayList<>();
        Class currentClass = clazz;
        while (currentClass != null) {
            fields.addAll(Arrays.asList(currentClass
                    .getDeclaredFields()));
            currentClass = currentClass.getSuperclass();
        }
        return fields;
    }

    private static List<Method> getAllMethods(Class clazz) {
        List<Method> methods = new ArrayList<>();
        Class currentClass = clazz;
        while (currentClass != null) {
            methods.addAll(Arrays.asList(currentClass.getDeclaredMethods()));
            currentClass = currentClass.getSuperclass();
        }
        return methods;
    }

    /**
     * Only String, float, int, double and long are handled, by name match on the primitive types;
     * any other type, such as Integer or boolean, gets the raw String, which Method.invoke rejects
     * unless the parameter accepts a String, so fromXml returns null. Unparseable numbers throw
     * NumberFormatException with the same result.
     */
    private static <T> T convertValue(String value, Class clazz) {
        T result = (T) value;
        if (!clazz.getName().equals(String.class.getName())) {
            if (clazz.getName().equals(float.class.getName())) {
                result = (T) Float.valueOf(value);
            } else if (clazz.getName().equals(int.class.getName())) {
                result = (T) Integer.valueOf(value);
            } else if (clazz.getName().equals(double.class.getName())) {
                result = (T) Double.valueOf(value);
            } else if (clazz.getName().equals(long.class.getName())) {
                result = (T) Long.valueOf(value);
            }
        }
        return result;
    }
}
