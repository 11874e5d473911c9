/*
 * Carries the identifier returned when an evaluation submission is saved, with equality, hashing
 * and the string form all based on that one field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.response;

/**
 * ClassName： EvaluateSaveResponseDTO.java
 *
 * 理赔评服务-评估报送 success 时返回
 */
public class EvaluateSaveResponseDTO {

    //保存成功时返回的信息
    private String evaluateId;

    public String getEvaluateId() {
        return this.evaluateId;
    }

    public void setEvaluateId(final String evaluateId) {
        this.evaluateId = evaluateId;
    }

    /**
     * Two instances are equal when both identifiers are null or the strings are equal. Asking the
     * other object's canEqual keeps the check symmetric if a subclass narrows canEqual.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof EvaluateSaveResponseDTO)) return false;
        final EvaluateSaveResponseDTO other = (EvaluateSaveResponseDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$evaluateId = this.getEvaluateId();
        final Object other$evaluateId = other.getEvaluateId();
        if (this$evaluateId == null ? other$evaluateId != null : !this$evaluateId.equals(other$evaluateId)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof EvaluateSaveResponseDTO;
    }

    /**
     * A null identifier gives 1 * 59 + 43 = 102. Otherwise the string's hash is added to 59,
     * matching what equals compares.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $evaluateId = this.getEvaluateId();
        result = result * PRIME + ($evaluateId == null ? 43 : $evaluateId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "EvaluateSaveResponseDTO(evaluateId=" + this.getEvaluateId() + ")";
    }

    /**
     * This is the only constructor, so the identifier is supplied at creation, though null is
     * accepted.
     */
    public EvaluateSaveResponseDTO(final String evaluateId) {
        this.evaluateId = evaluateId;
    }
}
