/*
 * Holds the current subscription state of one device, as returned by a service query. The outer
 * object carries the failure flag and message, the device id, the active service, an untyped
 * service info value and an untyped standby list. CurrentServiceBean describes the active order
 * with its dates, prices and payment fields as strings, and ServiceInfoBean describes the plan
 * bought. Both nested types are inner classes, not static ones, so each instance is tied to an
 * enclosing instance. Fields and accessors are declared in mixed order, which has no effect on
 * behaviour.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class CurrentServiceResult {
    /**
     * Failure text paired with failflag; neither is checked or combined with the other here.
     */
    public String failmsg;

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    public String getFailmsg() {
        return failmsg;
    }

    /**
     * Active service, or null when none has been set.
     */
    public CurrentServiceBean currentService;
    public String deviceId;
    public String failflag;
    /**
     * Typed as Object, unlike the ServiceInfoBean field of the same name inside
     * CurrentServiceBean, so its contents must be checked and cast by the caller.
     */
    public Object serviceInfo;
    /**
     * Wildcard element type: elements can be read as Object, but nothing except null can be added
     * through this reference.
     */
    public List<?> standbyService;

    public CurrentServiceBean getCurrentService() {
        return currentService;
    }

    public void setCurrentService(CurrentServiceBean currentService) {
        this.currentService = currentService;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFailflag() {
        return failflag;
    }

    public void setFailflag(String failflag) {
        this.failflag = failflag;
    }

    public Object getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(Object serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public List<?> getStandbyService() {
        return standbyService;
    }

    public void setStandbyService(List<?> standbyService) {
        this.standbyService = standbyService;
    }

    /**
     * A non-static inner class, so Java code can only create one through an outer instance, as in
     * result.new CurrentServiceBean().
     */
    public class CurrentServiceBean {

        public String orderid;
        public String serviceid;
        public String status;
        /**
         * Kept apart from deviceid below and from the outer deviceId; none of the three is copied
         * into another here.
         */
        public String did;
        public String servicetype;
        /**
         * Declared with its accessors just below, away from the other fields; its position has no
         * effect on behaviour.
         */
        public String recordingModel;

        public void setRecordingModel(String recordingModel) {
            this.recordingModel = recordingModel;
        }

        public String getRecordingModel() {
            return recordingModel;
        }

        /**
         * Declared between accessors like recordingModel; it is an ordinary field of this class.
         */
        public String faceModel;

        public void setFaceModel(String faceModel) {
            this.faceModel = faceModel;
        }

        public String getFaceModel() {
            return faceModel;
        }

        /**
         * Start and end times are kept as strings; no parsing or ordering check happens here.
         */
        public String starttime;
        public String endtime;
        /**
         * Monetary values in this class are strings, while ServiceInfoBean keeps prices as floats.
         */
        public String renewprice;
        public String nextpaymentdate;
        public String paymenttype;
        /**
         * Same name as the outer serviceInfo field but a concrete type; the two are separate
         * fields and are not kept in sync.
         */
        public ServiceInfoBean serviceInfo;
        public String deviceid;
        public String creditcards;
        public String billingamount;
        public String autopayment;

        public String getAutopayment() {
            return autopayment;
        }

        public void setAutopayment(String autopayment) {
            this.autopayment = autopayment;
        }

        public String getBillingamount() {
            return billingamount;
        }

        public void setBillingamount(String billingamount) {
            this.billingamount = billingamount;
        }

        public String getCreditcards() {
            return creditcards;
        }

        public void setCreditcards(String creditcards) {
            this.creditcards = creditcards;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getServiceid() {
            return serviceid;
        }

        public void setServiceid(String serviceid) {
            this.serviceid = serviceid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getServicetype() {
            return servicetype;
        }

        public void setServicetype(String servicetype) {
            this.servicetype = servicetype;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getRenewprice() {
            return renewprice;
        }

        public void setRenewprice(String renewprice) {
            this.renewprice = renewprice;
        }

        public String getNextpaymentdate() {
            return nextpaymentdate;
        }

        public void setNextpaymentdate(String nextpaymentdate) {
            this.nextpaymentdate = nextpaymentdate;
        }

        public String getPaymenttype() {
            return paymenttype;
        }

        public void setPaymenttype(String paymenttype) {
            this.paymenttype = paymenttype;
        }

        public ServiceInfoBean getServiceInfo() {
            return serviceInfo;
        }

        public void setServiceInfo(ServiceInfoBean serviceInfo) {
            this.serviceInfo = serviceInfo;
        }

        /**
         * Nested inside an inner class, so creating one takes a CurrentServiceBean instance, which
         * in turn takes a CurrentServiceResult.
         */
        public class ServiceInfoBean {

            public String servicetime;
            public String limited;
            public String dvrday;
            public String savedclips;
            public String servicename;
            /**
             * Separate from CurrentServiceBean.servicetype; this class does not compare the two or
             * copy one into the other.
             */
            public String servicetype;
            public String currency;
            /**
             * Float keeps about seven significant digits, so an amount like 1234567.89 is stored
             * as 1234567.9.
             */
            public float prePrice;
            public String serviceid;
            public String order;
            /**
             * Stays 0.0 when unset, so it cannot be told apart from a real price of zero.
             */
            public float price;

            public String getServicetime() {
                return servicetime;
            }

            public void setServicetime(String servicetime) {
                this.servicetime = servicetime;
            }

            public String getLimited() {
                return limited;
            }

            public void setLimited(String limited) {
                this.limited = limited;
            }

            public String getDvrday() {
                return dvrday;
            }

            public void setDvrday(String dvrday) {
                this.dvrday = dvrday;
            }

            public String getSavedclips() {
                return savedclips;
            }

            public void setSavedclips(String savedclips) {
                this.savedclips = savedclips;
            }

            public String getServicename() {
                return servicename;
            }

            public void setServicename(String servicename) {
                this.servicename = servicename;
            }

            public String getServicetype() {
                return servicetype;
            }

            public void setServicetype(String servicetype) {
                this.servicetype = servicetype;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public float getPrePrice() {
                return prePrice;
            }

            public void setPrePrice(float prePrice) {
                this.prePrice = prePrice;
            }

            public String getServiceid() {
                return serviceid;
            }

            public void setServiceid(String serviceid) {
                this.serviceid = serviceid;
            }

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }
        }
    }
}
