/*
 * Mutable holder for one verification result: token, phone, type, status, expiry time, operator
 * and app id. Each field is public and most also have plain getters and setters. toString joins
 * the fields into one labelled line, for example for logging.
 */
package cn.jiguang.verifysdk.verify.model;

import app.codec.StringDecoder;

public class VerifyInfo {


    public String token;

    public String phone;

    public int type; //验证类型

    public int status;

    public long expireTime;

    public String operator;//运营商


    /**
     * Has no getter or setter; in the shown code it is read and written only through the public
     * field.
     */
    public String appId;

    public long getExpireTime() {
        return expireTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getStatus() {
        return status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric fields are not, and a closing
        // brace ends the text. A null field prints as "null" through string concatenation.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + token + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + phone + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + appId + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + operator + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + status +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + type +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + expireTime +
                "}";
    }
}
