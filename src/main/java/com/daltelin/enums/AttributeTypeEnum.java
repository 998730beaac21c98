/*
 * Maps each attribute constant to a Spanish display label and offers two linear lookups over all
 * constants, one by constant name and one by label. Both lookups return null when nothing matches,
 * including a null argument. DEALER and DEALER_TAG share an empty label, so a label lookup for ""
 * returns DEALER, the one declared first.
 */
package com.daltelin.enums;

public enum AttributeTypeEnum {

    FRAME("Marco"),
    SUSPENSION("Suspensión"),
    BRAKE("Freno"),
    GEAR("Marchas"),
    RIM("Aros"),
    MILEAGE("Recorrido"),
    YEAR("Año"),
    PRICE("Precio"),
    LAST_DIGIT("Ultimo Dígito"),
    MOTOR("Motor"),
    SECTION("Sección"),
    CITY("Ciudad"),
    TYPE("Tipo"),
    SUBTYPE("Subtipo"),
    BRAND("Marca"),
    MODEL("Modelo"),
    OWNER_TYPE("Dueño"),
    TRANSMISSION("Transmisión"),
    WINDOW("Vidrios"),
    PROVINCE("Provincia"),
    DRIVE("Tracción"),
    HEATING_SYSTEM("Sistema de Climatización"),
    FUEL("Combustible"),
    INTERIOR("Tapizado"),
    STEERING("Dirección"),
    COLOR("Color"),
    EQUIPMENT("Equipamiento"),
    EXTRA("Extra"),
    SPECIAL_TYPE("Tipo Especial"),
    DEALER(""),
    DEALER_TAG(""),
    CC("Cilindraje"),
    PLAN("Plan");

    private String label;

    AttributeTypeEnum(String desc) {
        this.label = desc;
    }

    public static AttributeTypeEnum findByStringValue(String value) {
        // toString is not overridden, so this compares against the declared constant name, e.g.
        // "PRICE" matches PRICE, but "Precio" does not.
        for (AttributeTypeEnum attributeType : AttributeTypeEnum.values())
            if (attributeType.toString().equals(value))
                return attributeType;
        return null;
    }

    public static AttributeTypeEnum findByLabelValue(String value) {
        for (AttributeTypeEnum attributeType : AttributeTypeEnum.values())
            if (attributeType.getLabel().equals(value))
                return attributeType;
        return null;
    }

    public String getLabel() {
        return label;
    }
}
