/*
 * Plain mutable holder for a mobile number, an image type and a file path, each read and written
 * through its own getter and setter with no checks.
 */
package hkrt.icardpay.bean;

public  class IdcardUploadBean {

    private String mobile;
    private String imagetype;
    private String path;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImagetype() {
        return imagetype;
    }

    public void setImagetype(String imagetype) {
        this.imagetype = imagetype;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    
}
