/*
 * Holds one station's details as Gson reads them from the server's JSON, with each field filled
 * from the key named in its @SerializedName. Besides the name, place, phone and coordinates, it
 * carries free-text services and payments, one integer flag per service or payment, and three
 * nested lists: fuels with prices, pictures and comments. The details test turns the same object
 * back into JSON for the gallery's "station_response" extra and parses it again, so a renamed key
 * must match in both directions. Every getter returns the stored reference, and every setter
 * stores what it gets, null included.
 */
package net.selbetec.mobile.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.models.Comment;
import net.selbetec.mobile.models.Picture;
import net.selbetec.mobile.models.StationFuel;

public class StationResponse {

    /**
     * Boxed, like every scalar here, so a key missing from the JSON leaves null rather than false
     * or 0; callers that unbox must check first.
     */
    @SerializedName("status")
    private Boolean status;

    /**
     * Read together with status; nothing here checks that the two agree.
     */
    @SerializedName("error_code")
    private Integer errorCode;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    /**
     * Stored as received, spaces and all; IntentUtil.getDialIntent only prefixes it with tel:, so
     * the dialler gets the number unchanged.
     */
    @SerializedName("phone")
    private String phone;

    /**
     * Null when the key is missing, so unboxing into IntentUtil's double parameters, e.g.
     * getNavigationIntent(getLat(), getLon()), would throw NullPointerException.
     */
    @SerializedName("lat")
    private Double lat;

    @SerializedName("lon")
    private Double lon;

    /**
     * The brand's logo name, handed to Util.getMarkerIconForMap.
     */
    @SerializedName("logo")
    private String logo;

    @SerializedName("brand_name")
    private String brandName;

    @SerializedName("worktime")
    private String worktime;

    /**
     * Free text kept apart from the per-service flags below; nothing in this class keeps the two
     * in step.
     */
    @SerializedName("services")
    private String services;

    @SerializedName("payments")
    private String payments;

    /**
     * Service and payment flags: 1 shows the icon, 0 does not.
     */
    @SerializedName("service_adblue")
    private Integer serviceAdBlue;

    @SerializedName("service_atm")
    private Integer serviceAtm;

    @SerializedName("service_carwash")
    private Integer serviceCarwash;

    @SerializedName("service_gas")
    private Integer serviceGas;

    @SerializedName("service_parking")
    private Integer serviceParking;

    @SerializedName("service_parking_tir")
    private Integer serviceParkingTir;

    @SerializedName("service_restaurant")
    private Integer serviceRestaurant;

    @SerializedName("service_service")
    private Integer serviceService;

    @SerializedName("service_shop")
    private Integer serviceShop;

    @SerializedName("service_shower")
    private Integer serviceShower;

    @SerializedName("service_wifi")
    private Integer serviceWifi;

    @SerializedName("payment_cash")
    private Integer paymentCash;

    @SerializedName("payment_cards")
    private Integer paymentCards;

    /**
     * Starts as an empty list so a response without the fuels key still yields a usable list. Gson
     * builds the object through the implicit no-argument constructor, so these initialisers run
     * before the fields are read. A key that is present with a JSON null still replaces the list
     * with null.
     */
    @SerializedName("fuels")
    private List<StationFuel> fuelList = new ArrayList<>();

    /**
     * Has the same empty default as fuelList; the details test reads each entry's picture URL from
     * it after a JSON round trip.
     */
    @SerializedName("pictures")
    private List<Picture> picturesList = new ArrayList<>();

    /**
     * Has the same empty default as the other two lists.
     */
    @SerializedName("comments")
    private List<Comment> commentsList = new ArrayList<>();


    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public String getPayments() {
        return payments;
    }

    public void setPayments(String payments) {
        this.payments = payments;
    }

    public Integer getServiceAdBlue() {
        return serviceAdBlue;
    }

    public void setServiceAdBlue(Integer serviceAdBlue) {
        this.serviceAdBlue = serviceAdBlue;
    }

    public Integer getServiceAtm() {
        return serviceAtm;
    }

    public void setServiceAtm(Integer serviceAtm) {
        this.serviceAtm = serviceAtm;
    }

    public Integer getServiceCarwash() {
        return serviceCarwash;
    }

    public void setServiceCarwash(Integer serviceCarwash) {
        this.serviceCarwash = serviceCarwash;
    }

    public Integer getServiceGas() {
        return serviceGas;
    }

    public void setServiceGas(Integer serviceGas) {
        this.serviceGas = serviceGas;
    }

    public Integer getServiceParking() {
        return serviceParking;
    }

    public void setServiceParking(Integer serviceParking) {
        this.serviceParking = serviceParking;
    }

    public Integer getServiceParkingTir() {
        return serviceParkingTir;
    }

    public void setServiceParkingTir(Integer serviceParkingTir) {
        this.serviceParkingTir = serviceParkingTir;
    }

    public Integer getServiceRestaurant() {
        return serviceRestaurant;
    }

    public void setServiceRestaurant(Integer serviceRestaurant) {
        this.serviceRestaurant = serviceRestaurant;
    }

    public Integer getServiceService() {
        return serviceService;
    }

    public void setServiceService(Integer serviceService) {
        this.serviceService = serviceService;
    }

    public Integer getServiceShop() {
        return serviceShop;
    }

    public void setServiceShop(Integer serviceShop) {
        this.serviceShop = serviceShop;
    }

    public Integer getServiceShower() {
        return serviceShower;
    }

    public void setServiceShower(Integer serviceShower) {
        this.serviceShower = serviceShower;
    }

    public Integer getServiceWifi() {
        return serviceWifi;
    }

    public void setServiceWifi(Integer serviceWifi) {
        this.serviceWifi = serviceWifi;
    }

    public Integer getPaymentCash() {
        return paymentCash;
    }

    public void setPaymentCash(Integer paymentCash) {
        this.paymentCash = paymentCash;
    }

    public Integer getPaymentCards() {
        return paymentCards;
    }

    public void setPaymentCards(Integer paymentCards) {
        this.paymentCards = paymentCards;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this response.
     */
    public List<StationFuel> getFuelList() {
        return fuelList;
    }

    /**
     * Accepts null, which undoes the empty default set at the field, so later callers of
     * getFuelList must then check for null.
     */
    public void setFuelList(List<StationFuel> fuelList) {
        this.fuelList = fuelList;
    }

    public List<Picture> getPicturesList() {
        return picturesList;
    }

    public void setPicturesList(List<Picture> picturesList) {
        this.picturesList = picturesList;
    }

    public List<Comment> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<Comment> commentsList) {
        this.commentsList = commentsList;
    }
}
