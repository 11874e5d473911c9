/*
 * Turns DTOs into XML strings and back through two recursive walks: toPacketStr calls writeBean,
 * which walks each bean's fields and hands every value to writeValue, which may call writeBean
 * again for a nested bean. toDto parses the text and calls toBean, which finds each child
 * element's field with findField and builds the value with readValue, which may call toBean again.
 * The class keeps no state, and both directions use Hutool reflection and conversion helpers.
 */
package com.cyrezo.ralbero.coreapi.common.handler.impl;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ClassUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Maps DTOs to and from the core system's XML packets by field name: the root element is
 * &lt;Packet&gt;, each field is an element named as the field with its first letter in upper case,
 * nested beans are nested elements, and a list field is a wrapper element holding one element per
 * item (named after the item's class). Reading matches names ignoring case and skips unknown
 * elements.
 */
public class XmlCoreDtoConverter implements CoreDtoConverter {

    /**
     * Only writing uses this name; toBean reads the root's children without checking the root's
     * name.
     */
    public static final String ROOT = "Packet";

    @Override
    public <T> T toDto(String packet, Class<T> dtoClazz) {
        // A blank or null packet yields null rather than an empty DTO.
        if (StrUtil.isBlank(packet)) {
            return null;
        }
        try {
            SAXReader reader = new SAXReader();
            // With DOCTYPE declarations disallowed, any packet that declares one fails to parse;
            // that failure, or a parser that rejects the feature, surfaces as
            // IllegalArgumentException with the "bad XML packet: " message.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = reader.read(new java.io.StringReader(packet));
            return toBean(document.getRootElement(), dtoClazz);
        } catch (DocumentException | org.xml.sax.SAXException e) {
            throw new IllegalArgumentException("bad XML packet: " + e.getMessage(), e);
        }
    }

    @Override
    public String toPacketStr(Object req) {
        Document document = DocumentHelper.createDocument();
        // A null request gives just the declaration and an empty Packet root.
        document.setXMLEncoding("UTF-8");
        Element root = document.addElement(ROOT);
        if (req != null) {
            writeBean(root, req);
        }
        return document.asXML();
    }

    private void writeBean(Element parent, Object bean) {
        // ReflectUtil.getFields includes superclass fields; static fields are skipped, and null
        // values produce no element at all, so reading such a packet back leaves those fields at
        // their defaults.
        for (Field field : ReflectUtil.getFields(bean.getClass())) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = ReflectUtil.getFieldValue(bean, field);
            if (value != null) {
                // For example, a field policyNo becomes the element PolicyNo.
                writeValue(parent.addElement(StrUtil.upperFirst(field.getName())), value);
            }
        }
    }

    private void writeValue(Element element, Object value) {
        // Dates are tested before the simple-value check so they always come out in
        // DateUtil.formatDateTime's date-time form.
        if (value instanceof Date) {
            element.setText(DateUtil.formatDateTime((Date) value));
        } else if (ClassUtil.isSimpleValueType(value.getClass())) {
            element.setText(String.valueOf(value));
        } else if (value instanceof Collection) {
            // Null items are dropped, and each item element is named by its runtime class, e.g. a
            // String item becomes a String element; readValue ignores item element names.
            for (Object item : (Collection<?>) value) {
                if (item != null) {
                    writeValue(element.addElement(item.getClass().getSimpleName()), item);
                }
            }
        } else {
            writeBean(element, value);
        }
    }

    private <T> T toBean(Element element, Class<T> clazz) {
        // ReflectUtil.newInstance creates the bean, so each DTO class read here must be
        // instantiable that way.
        T bean = ReflectUtil.newInstance(clazz);
        for (Element child : element.elements()) {
            // Elements with no matching field are skipped; if an element repeats, the later one
            // overwrites the field.
            Field field = findField(clazz, child.getName());
            if (field != null) {
                ReflectUtil.setFieldValue(bean, field, readValue(child, field.getType(), field.getGenericType()));
            }
        }
        return bean;
    }

    private Object readValue(Element element, Class<?> type, Type genericType) {
        if (Collection.class.isAssignableFrom(type)) {
            // Item type falls back to String when the list is raw or its type argument is not a
            // plain class, e.g. List<List<X>> reads each item as text.
            Class<?> itemType = String.class;
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            List<Object> list = new ArrayList<>();
            for (Element item : element.elements()) {
                list.add(readValue(item, itemType, itemType));
            }
            return list;
        }
        if (type == Date.class) {
            // An empty or blank element gives null; otherwise DateUtil.parse reads the trimmed
            // text.
            return StrUtil.isBlank(element.getTextTrim()) ? null : DateUtil.parse(element.getTextTrim()).toJdkDate();
        }
        if (ClassUtil.isSimpleValueType(type) || type.isPrimitive()) {
            // Simple and primitive types are converted from the trimmed text with Convert; every
            // other type is read as a nested bean.
            return Convert.convert(type, element.getTextTrim());
        }
        return toBean(element, type);
    }

    /**
     * Returns the first non-static field, in getFields order, whose name equals the element name
     * ignoring case, so PolicyNo and POLICYNO both match policyNo.
     */
    private Field findField(Class<?> clazz, String elementName) {
        for (Field field : ReflectUtil.getFields(clazz)) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase(elementName)) {
                return field;
            }
        }
        return null;
    }
}
