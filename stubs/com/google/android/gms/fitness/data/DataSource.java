// Stand-in for Google Play Services Fitness data (com.google.android.gms.fitness.data), which can't be had
// here: where data comes from; b is its data type.
package com.google.android.gms.fitness.data;

/**
 * Has no equals, so two sources built alike differ, unlike the library, which compares them by
 * stream identifier.
 */
public final class DataSource {

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        private String name;
        private int type;
        private Device device;

        public Builder setAppPackageName(String packageName) {
            appPackageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setDevice(Device device) {
            this.device = device;
            return this;
        }

        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("a data source needs a data type");
            }
            return new DataSource(this);
        }
    }

    public final DataType b;
    private final String appPackageName;
    final String name;
    final int type;
    final Device device;

    private DataSource(Builder builder) {
        b = builder.dataType;
        appPackageName = builder.appPackageName;
        name = builder.name;
        type = builder.type;
        device = builder.device;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    @Override
    public String toString() {
        return "DataSource{" + b.U + ", " + name + ", " + appPackageName + ", " + device + "}";
    }
}
