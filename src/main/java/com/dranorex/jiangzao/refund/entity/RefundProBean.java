/*
 * Data holder for a refund's progress, with no logic beyond getters and setters. RefundProBean
 * carries a return type, a list of ProcessListBean steps (code, name, checked flag) and a list of
 * StatusListBean entries. RefundProgressAdapter binds one row per StatusListBean, reading its
 * status codes, the return address fields and the courier fields.
 */
package com.dranorex.jiangzao.refund.entity;

import java.util.List;

//退款进度
public class RefundProBean {

    private String returnType;
    /**
     * Steps with a code, a display name and a checked flag each.
     */
    private List<ProcessListBean> processList;
    /**
     * Each entry becomes one row of RefundProgressAdapter.
     */
    private List<StatusListBean> statusList;

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public List<ProcessListBean> getProcessList() {
        return processList;
    }

    public void setProcessList(List<ProcessListBean> processList) {
        this.processList = processList;
    }

    public List<StatusListBean> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<StatusListBean> statusList) {
        this.statusList = statusList;
    }

    public static class ProcessListBean {

        private String statusCode;
        private String statusName;
        /**
         * The accessors are named isIsChecked and setIsChecked, so JavaBeans introspection sees a
         * property called isChecked rather than checked.
         */
        private boolean isChecked;

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public boolean isIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

    }

    /**
     * One status step of a refund; the adapter shows the description with the date and time, and
     * shows the address or courier fields depending on the status codes.
     */
    public static class StatusListBean {

        /**
         * Compared by the adapter with "ACCEPTED" (address block) and "SENDING" (courier tracking
         * block).
         */
        private String status;
        /**
         * Shown before returnTime with two spaces between them.
         */
        private String returnDate;
        private String returnTime;
        private String acceptName;
        private String acceptPhone;
        private String acceptAddress;
        /**
         * Shown before acceptAddress, joined by two spaces, as the return address line.
         */
        private String acceptCounty;
        /**
         * Compared with "ACCEPTED" to decide whether the courier entry form is shown under the
         * address.
         */
        private String returnStatus;
        private String postcode;

        /**
         * Sent to LogisticsActivity together with courierNumber; only courierText is displayed on
         * the row.
         */
        private String courierType;
        private String courierText;
        private String courierNumber;

        public String getAcceptAddress() {
            return acceptAddress;
        }

        public void setAcceptAddress(String acceptAddress) {
            this.acceptAddress = acceptAddress;
        }

        public String getReturnDate() {
            return returnDate;
        }

        public void setReturnDate(String returnDate) {
            this.returnDate = returnDate;
        }

        /**
         * The row's main text under the time.
         */
        private String statusDesc;

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getAcceptPhone() {
            return acceptPhone;
        }

        public void setAcceptPhone(String acceptPhone) {
            this.acceptPhone = acceptPhone;
        }

        public String getAcceptCounty() {
            return acceptCounty;
        }

        public void setAcceptCounty(String acceptCounty) {
            this.acceptCounty = acceptCounty;
        }

        public String getReturnStatus() {
            return returnStatus;
        }

        public void setReturnStatus(String returnStatus) {
            this.returnStatus = returnStatus;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getAcceptName() {
            return acceptName;
        }

        public void setAcceptName(String acceptName) {
            this.acceptName = acceptName;
        }

        public String getCourierType() {
            return courierType;
        }

        public void setCourierType(String courierType) {
            this.courierType = courierType;
        }

        public String getReturnTime() {
            return returnTime;
        }

        public String getCourierText() {
            return courierText;
        }

        public void setCourierText(String courierText) {
            this.courierText = courierText;
        }

        public void setReturnTime(String returnTime) {
            this.returnTime = returnTime;
        }

        public String getCourierNumber() {
            return courierNumber;
        }

        public void setCourierNumber(String courierNumber) {
            this.courierNumber = courierNumber;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
