/*
 * Abstract base giving every details row one shared TypeEnum tag through a getter and setter;
 * subclasses set it, and it is null until they do.
 */
package net.selbetec.mobile.models.abstracts;

import net.selbetec.mobile.enums.TypeEnum;

/**
 * Base of the station details rows. Each subclass sets its type in its no-args constructor, which
 * Gson also calls, so parsed rows get their type too. The field is transient: Gson neither reads a
 * "type" key into it nor writes it out.
 */
public abstract class AModel {

    private transient TypeEnum type;


    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }
}
