/*
 * Stand-in for ksoap2-android (org.ksoap2.serialization.SoapObject). An XML element with a
 * namespace, a name and an ordered list of named properties. Requests are built from PropertyInfo
 * entries; a parsed response holds a String for each text child element (null for xsi:nil) and a
 * nested SoapObject for each element that has child elements.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
    }

    /** The value of the first property with this name, or null when there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo p : properties) {
            if (name.equals(p.getName())) {
                return p.getValue();
            }
        }
        return null;
    }

    void addParsed(String propertyName, String propertyNamespace, Object value) {
        PropertyInfo p = new PropertyInfo();
        p.namespace = propertyNamespace;
        p.setName(propertyName);
        p.setValue(value);
        properties.add(p);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            sb.append(p.getName()).append('=').append(p.getValue()).append("; ");
        }
        return sb.append('}').toString();
    }
}
