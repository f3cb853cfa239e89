/*
 * Stand-in for ksoap2-android (org.ksoap2.serialization.PropertyInfo). One named request
 * parameter: its namespace, name, value and the declared type (kept, not written: the request
 * carries plain element text).
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    /** Namespace of the parameter element; null means that of the request object. */
    public String namespace;

    private String name;
    private Object value;
    private Object type;

    public PropertyInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }

    String getName() {
        return name;
    }

    Object getValue() {
        return value;
    }
}
