/*
 * Pairs a warning code with its message as one entry of a response header's warning list, and
 * compares, hashes and prints by both fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.response;

public class WarnInfoDTO {

    //警告码	警告信息对应的编码
    private String warnCode;

    //警告信息
    private String warnMessage;

    public String getWarnCode() {
        return this.warnCode;
    }

    public String getWarnMessage() {
        return this.warnMessage;
    }

    public void setWarnCode(final String warnCode) {
        this.warnCode = warnCode;
    }

    public void setWarnMessage(final String warnMessage) {
        this.warnMessage = warnMessage;
    }

    /**
     * Equal only when both code and message match, each checked null-safely, so the same code with
     * different message text is a different warning.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WarnInfoDTO)) return false;
        final WarnInfoDTO other = (WarnInfoDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$warnCode = this.getWarnCode();
        final Object other$warnCode = other.getWarnCode();
        if (this$warnCode == null ? other$warnCode != null : !this$warnCode.equals(other$warnCode)) return false;
        final Object this$warnMessage = this.getWarnMessage();
        final Object other$warnMessage = other.getWarnMessage();
        if (this$warnMessage == null ? other$warnMessage != null : !this$warnMessage.equals(other$warnMessage)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WarnInfoDTO;
    }

    /**
     * With both fields null the hash is (1 * 59 + 43) * 59 + 43 = 6061. The code's hash is
     * multiplied by 59 one more time than the message's.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $warnCode = this.getWarnCode();
        result = result * PRIME + ($warnCode == null ? 43 : $warnCode.hashCode());
        final Object $warnMessage = this.getWarnMessage();
        result = result * PRIME + ($warnMessage == null ? 43 : $warnMessage.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WarnInfoDTO(warnCode=" + this.getWarnCode() + ", warnMessage=" + this.getWarnMessage() + ")";
    }

    /**
     * Both values are given at creation, and either may be null.
     */
    public WarnInfoDTO(final String warnCode, final String warnMessage) {
        this.warnCode = warnCode;
        this.warnMessage = warnMessage;
    }
}
