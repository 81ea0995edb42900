/*
 * Value holder for the action buttons row, tagged TYPE_BUTTON by its constructor and filled
 * through setters; none of its fields carry Gson keys.
 */
package net.selbetec.mobile.models;

import com.google.android.gms.maps.model.LatLng;

import net.selbetec.mobile.enums.TypeEnum;
import net.selbetec.mobile.models.abstracts.AModel;

/**
 * An AModel tagged TYPE_BUTTON: the navigation, call and brand buttons of the details screen.
 * SelbetecUtil builds it; navigation shows only with a location and call only with a phone.
 */
public class StationButtons extends AModel {

    /**
     * Null until setLocation is called, as are phone, brandName and brandId.
     */
    private LatLng location;

    private String phone;

    /**
     * A station's brand name, or a brand's URL when url is true.
     */
    private String brandName;

    /**
     * Boxed Long, so a missing brand id is represented as null rather than 0.
     */
    private Long brandId;

    /**
     * Primitive boolean, so it stays false until setUrl(true); until then brandName is read as a
     * name.
     */
    private boolean url;


    public StationButtons() {
        super();
        setType(TypeEnum.TYPE_BUTTON);
    }


    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public boolean isUrl() {
        return url;
    }

    public void setUrl(boolean url) {
        this.url = url;
    }
}
