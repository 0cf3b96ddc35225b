/*
 * JSON model of an error reply that holds a code, a message and a list of nested ErrorDetail
 * models. Both classes override JsonModel's copy and field-setting hooks in the same way: they
 * narrow the copy's type and route setField to the chaining setter.
 */
package api.errors;

import java.util.List;

import data.DataKey;
import data.DataModel;
import data.DataTypes;
import json.JsonModel;

public final class ErrorResponse extends JsonModel {

    @DataKey
    private int code;

    @DataKey
    private List<ErrorDetail> errors;

    @DataKey
    private String message;

    public static final class ErrorDetail extends JsonModel {

        @DataKey
        private String domain;

        @DataKey
        private String location;

        @DataKey
        private String locationType;

        @DataKey
        private String message;

        @DataKey
        private String reason;

        @Override
        public final DataModel shallowCopyTyped() {
            // The cast assumes the inherited copy keeps the runtime class; otherwise it throws
            // ClassCastException.
            return (ErrorDetail) super.shallowCopy();
        }

        @Override
        public final void setField(Object obj, String str) {
            // Discards the chaining setter's return value, which gives callers a void form of the
            // same assignment.
            super.setFieldChained(obj, str);
        }

        @Override
        public final Object clone() {
            return (ErrorDetail) super.shallowCopy();
        }

        @Override
        public final JsonModel shallowCopy() {
            return (ErrorDetail) super.shallowCopy();
        }

        @Override
        public final JsonModel setFieldChained(Object obj, String str) {
            super.setFieldChained(obj, str);
            // Returns this instance so that further setter calls chain on the same object.
            return this;
        }
    }

    static {
        // Runs once, when ErrorResponse is initialised, so ErrorDetail is registered before any
        // ErrorResponse instance exists.
        DataTypes.register(ErrorDetail.class);
    }

    @Override
    public final DataModel shallowCopyTyped() {
        return (ErrorResponse) super.shallowCopy();
    }

    @Override
    public final void setField(Object obj, String str) {
        super.setFieldChained(obj, str);
    }

    @Override
    public final Object clone() {
        return (ErrorResponse) super.shallowCopy();
    }

    @Override
    public final JsonModel shallowCopy() {
        return (ErrorResponse) super.shallowCopy();
    }

    @Override
    public final JsonModel setFieldChained(Object obj, String str) {
        super.setFieldChained(obj, str);
        return this;
    }
}
