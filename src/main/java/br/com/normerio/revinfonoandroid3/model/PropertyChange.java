package br.com.normerio.revinfonoandroid3.model;

/**
 * One changed property of a model object, as its changed signal reports it.
 */
public class PropertyChange<T> {

    private final String _propertyName;

    public PropertyChange(String propertyName) {
        _propertyName = propertyName;
    }

    public String getPropertyName() {
        return _propertyName;
    }
}
