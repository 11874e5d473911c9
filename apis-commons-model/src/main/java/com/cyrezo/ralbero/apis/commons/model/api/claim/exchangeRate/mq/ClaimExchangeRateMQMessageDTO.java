/*
 * Serializable message body for sending exchange-rate changes over a message queue: a change count
 * held as a String and a list of per-rate entries. Instances come from the no-argument constructor
 * plus setters, from the two-argument constructor, or from the nested builder, which collects both
 * values and passes them to that constructor. Nothing here checks that the size string matches the
 * list's length, so whoever fills the message must keep the two consistent.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.mq;

import java.io.Serializable;
import java.util.List;

public class ClaimExchangeRateMQMessageDTO implements Serializable {

    /**
     * 变更数量
     */
    private String size;

    /**
     * The capitalized name is also used by the setter parameter, the builder method and the
     * toString label, so a rename must touch each of them.
     */
    private List<ClaimExchangeRateMQSendDataDTO> ExchangeRateDTOs;

    /**
     * Each call returns a fresh builder with both values unset, so separate messages never share
     * builder state.
     */
    public static ClaimExchangeRateMQMessageDTOBuilder builder() {
        return new ClaimExchangeRateMQMessageDTOBuilder();
    }

    public String getSize() {
        return this.size;
    }

    public List<ClaimExchangeRateMQSendDataDTO> getExchangeRateDTOs() {
        return this.ExchangeRateDTOs;
    }

    public void setSize(final String size) {
        this.size = size;
    }

    public void setExchangeRateDTOs(final List<ClaimExchangeRateMQSendDataDTO> ExchangeRateDTOs) {
        this.ExchangeRateDTOs = ExchangeRateDTOs;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ClaimExchangeRateMQMessageDTO)) return false;
        final ClaimExchangeRateMQMessageDTO other = (ClaimExchangeRateMQMessageDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$size = this.getSize();
        final Object other$size = other.getSize();
        if (this$size == null ? other$size != null : !this$size.equals(other$size)) return false;
        final Object this$ExchangeRateDTOs = this.getExchangeRateDTOs();
        final Object other$ExchangeRateDTOs = other.getExchangeRateDTOs();
        if (this$ExchangeRateDTOs == null ? other$ExchangeRateDTOs != null : !this$ExchangeRateDTOs.equals(other$ExchangeRateDTOs)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ClaimExchangeRateMQMessageDTO;
    }

    /**
     * With both fields null the result is (1 * 59 + 43) * 59 + 43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $size = this.getSize();
        result = result * PRIME + ($size == null ? 43 : $size.hashCode());
        final Object $ExchangeRateDTOs = this.getExchangeRateDTOs();
        result = result * PRIME + ($ExchangeRateDTOs == null ? 43 : $ExchangeRateDTOs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ClaimExchangeRateMQMessageDTO(size=" + this.getSize() + ", ExchangeRateDTOs=" + this.getExchangeRateDTOs() + ")";
    }

    public ClaimExchangeRateMQMessageDTO(final String size, final List<ClaimExchangeRateMQSendDataDTO> ExchangeRateDTOs) {
        this.size = size;
        this.ExchangeRateDTOs = ExchangeRateDTOs;
    }

    /**
     * Leaves both the size and the list null until the setters are called.
     */
    public ClaimExchangeRateMQMessageDTO() {
    }

    public static class ClaimExchangeRateMQMessageDTOBuilder {
        private String size;
        private List<ClaimExchangeRateMQSendDataDTO> ExchangeRateDTOs;

        /**
         * Package-private, so code outside this package can get a builder only through builder().
         */
        ClaimExchangeRateMQMessageDTOBuilder() {
        }

        public ClaimExchangeRateMQMessageDTOBuilder size(final String size) {
            this.size = size;
            return this;
        }

        public ClaimExchangeRateMQMessageDTOBuilder ExchangeRateDTOs(final List<ClaimExchangeRateMQSendDataDTO> ExchangeRateDTOs) {
            this.ExchangeRateDTOs = ExchangeRateDTOs;
            return this;
        }

        /**
         * Can be called repeatedly, and each call creates a new message. Every message built this
         * way holds the same list object last given to the builder, so changing that list affects
         * all of them.
         */
        public ClaimExchangeRateMQMessageDTO build() {
            return new ClaimExchangeRateMQMessageDTO(this.size, this.ExchangeRateDTOs);
        }

        @Override
        public String toString() {
            return "ClaimExchangeRateMQMessageDTO.ClaimExchangeRateMQMessageDTOBuilder(size=" + this.size + ", ExchangeRateDTOs=" + this.ExchangeRateDTOs + ")";
        }
    }
}
