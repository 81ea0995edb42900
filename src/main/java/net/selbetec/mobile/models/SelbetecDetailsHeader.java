/*
 * Plain holder of header text for the details list, tagged TYPE_HEADER by its constructor and
 * filled through setters.
 */
package net.selbetec.mobile.models;

import net.selbetec.mobile.enums.TypeEnum;
import net.selbetec.mobile.models.abstracts.AModel;

/**
 * An AModel tagged TYPE_HEADER: a title with an optional subtitle and city, which the adapter
 * shows as HTML.
 */
public class SelbetecDetailsHeader extends AModel {

    private String title;

    private String subTitle;

    private String city;


    public SelbetecDetailsHeader() {
        super();
        setType(TypeEnum.TYPE_HEADER);
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
