package com.telrero.patient.bean;

/**
 * The server's RSA public key (Base64, X.509) and its version, stored as JSON under the "rsa_key" preference.
 */
public class RsaPublicKeyrBean {

    private int version;
    private String key;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
