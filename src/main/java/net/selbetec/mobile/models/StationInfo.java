/*
 * An AModel typed TYPE_INFO that carries a station's work time, payments and extras text plus one
 * Integer per service and per payment option, each with a plain getter and setter.
 */
package net.selbetec.mobile.models;

import net.selbetec.mobile.enums.TypeEnum;
import net.selbetec.mobile.models.abstracts.AModel;

public class StationInfo extends AModel {

    /**
     * The three text fields are stored as given; nothing here parses or checks them.
     */
    private String workTime;

    private String payments;

    private String extras;

    /**
     * Every service and payment value is a boxed Integer, so it stays null until set and throws
     * NullPointerException if unboxed while null.
     */
    private Integer serviceAdblue;


    private Integer serviceAtm;

    private Integer serviceCarwash;

    private Integer serviceGas;


    private Integer serviceParking;

    private Integer serviceParkingTir;

    private Integer serviceRestaurant;
    private Integer serviceService;
    private Integer serviceShop;
    private Integer serviceShower;
    private Integer serviceWifi;
    /**
     * Kept apart from the payments text; nothing here keeps the two consistent.
     */
    private Integer paymentCash;
    private Integer paymentCards;


    /**
     * The type is set right after AModel's constructor runs, so each new instance starts as
     * TYPE_INFO.
     */
    public StationInfo() {
        super();
        setType(TypeEnum.TYPE_INFO);
    }


    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }


    public String getPayments() {
        return payments;
    }

    public void setPayments(String payments) {
        this.payments = payments;
    }


    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }


    /**
     * Returns the stored value as is, null included; no default is applied.
     */
    public Integer getServiceAdblue() {
        return serviceAdblue;
    }

    public void setServiceAdblue(Integer serviceAdblue) {
        this.serviceAdblue = serviceAdblue;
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


    /**
     * Stored apart from serviceParking; setting one never changes the other.
     */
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

    /**
     * Like every setter here, it stores the argument as given, null included, with no range check.
     */
    public void setPaymentCards(Integer paymentCards) {
        this.paymentCards = paymentCards;
    }
}
