package com.velnenor.smartwear.ble.base.profile;

import android.text.TextUtils;

import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Profile configuration. Builds a configuration for a BLE profile, connecting all services,
 * characteristics, descriptors and their serializers.
 */
public final class BleProfileConfig {

    public final String profileName;
    /**
     * Holds only services that received at least one characteristic.
     */
    final List<ProfileService> services;

    private BleProfileConfig(final String profileName, final List services) {
        this.profileName = profileName;
        this.services = services;
    }

    /**
     * Get characteristic name
     *
     * @param serviceUuid        Service that the characteristic lies in.
     * @param characteristicUuid Expected characteristic UUID to lookup.
     * @return Name of characteristic
     */
    public final String lookupCharacteristicName(final UUID serviceUuid, final UUID characteristicUuid) {
        // Returns null if either the service or the characteristic is not declared.
        final ProfileCharacteristic charact = getCharacteristic(serviceUuid, characteristicUuid);
        return charact == null ? null : charact.name;
    }

    final boolean handlesCharacteristic(final UUID serviceUuid, final UUID characteristicUuid) {
        return getCharacteristic(serviceUuid, characteristicUuid) != null;
    }

    final BleSerializableFactory getCharacteristicFactory(final UUID serviceUuid,
            final UUID characteristicUuid) {
        final ProfileCharacteristic testCharacteristic = getCharacteristic(serviceUuid, characteristicUuid);
        return testCharacteristic == null ? null : testCharacteristic.factory;
    }

    /**
     * A linear scan that takes the first service with a matching UUID; the builder rejects
     * duplicate service UUIDs.
     */
    private ProfileCharacteristic getCharacteristic(final UUID serviceUuid, final UUID
            characteristicUuid) {
        ProfileService profileService = null;
        for (final ProfileService srv : services) {
            if (srv.uuid.equals(serviceUuid)) {
                profileService = srv;
                break;
            }
        }
        if (profileService != null) {
            for (final ProfileCharacteristic ch : profileService.characteristics) {
                if (ch.uuid.equals(characteristicUuid)) {
                    return ch;
                }
            }
        }
        return null;
    }

    /**
     * Builder that lets you create {@link BleProfileConfig
     * BleProfileConfig} objects.
     * Use the {@code addService()}, {@code addCharacteristic()} and {@code addWriteOnlyCharacteristic()}
     * methods to add profile elements. Call {@code build()} when done to create the
     * config.
     */
    public static final class Builder {

        private final ArrayList<ProfileService> services;
        private final ArrayList<ProfileCharacteristic> characteristics;
        private final ArrayList<ProfileDescriptor> descriptors;
        private final String profileName;

        /**
         * Creates a new builder object. This builder is required in order to build
         * the {@link BleProfileConfig}.
         *
         * @param profileName The name of the profile being built.
         * @throws IllegalArgumentException if {@code profileName} is {@code null} or
         *                                  empty.
         */
        public Builder(final String profileName) {
            // TextUtils.isEmpty is true for both null and the empty string, so both are rejected.
            if (TextUtils.isEmpty(profileName)) {
                throw new IllegalArgumentException("Profile name may not be an empty string");
            }
            this.services = new ArrayList();
            this.characteristics = new ArrayList();
            this.descriptors = new ArrayList();
            this.profileName = profileName;
        }

        /**
         * Adds a service object to the profile configuration builder.
         *
         * @param serviceUuid the UUID of the service.
         * @param name        the name of the service, used for debug purpose.
         * @return {@link Builder Builder} object that can be used to
         * add additional elements.
         * @throws IllegalArgumentException if {@code uuid} is null, {@code name} is null
         *                                  or empty, or the service has already been added
         */
        public final Builder addService(final UUID serviceUuid, final String name) {
            if (serviceUuid == null) {
                throw new IllegalArgumentException("Service UUID may not be null");
            }
            // Both null and empty names are rejected.
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Service name may not be null");
            }
            // Services are unique by UUID alone; the name plays no part.
            for (final ProfileService service : this.services) {
                if (service.uuid.equals(serviceUuid)) {
                    throw new IllegalArgumentException("Service with UUID " + serviceUuid
                            + " has already been added");
                }
            }
            final ProfileService service = new ProfileService(serviceUuid, name);
            this.services.add(service);
            return this;
        }

        /**
         * Adds a characteristic to the profile configuration builder.
         *
         * @param characteristicUuid the UUID of the characteristic.
         * @param name               the name of the characteristic, used for debug purpose.
         * @param serviceUuid        service UUID this characteristic belongs to.
         * @param factory            factory used to parse data for the profile.
         * @return {@link Builder Builder} object that can be used to add additional elements.
         * @throws IllegalArgumentException if {@code uuid} is null, {@code name} is null
         *                                  or empty, {@code serviceUuid} is null or the
         *                                  characteristic has already been added
         */
        public final Builder addCharacteristic(final UUID characteristicUuid,
                final String name, final UUID serviceUuid, final BleSerializableFactory factory) {
            if (characteristicUuid == null) {
                throw new IllegalArgumentException("Characteristic UUID may not be null");
            }
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Characteristic name may not be null");
            }
            if (serviceUuid == null) {
                throw new IllegalArgumentException("Service UUID may not be null");
            }
            // The uniqueness key is the service and characteristic UUID pair, so the same
            // characteristic UUID may appear under different services.
            for (final ProfileCharacteristic characteristic : this.characteristics) {
                if (characteristic.serviceUuid.equals(serviceUuid)
                        && characteristic.uuid.equals(characteristicUuid)) {
                    throw new IllegalArgumentException("Characteristic with UUID " + characteristicUuid
                            + " has already been added for service with UUID " + serviceUuid);
                }
            }
            // The service need not be added first. A characteristic whose service is never added
            // is left out at build time.
            final ProfileCharacteristic characteristic = new ProfileCharacteristic(characteristicUuid, name, factory,
                    serviceUuid);
            this.characteristics.add(characteristic);
            return this;
        }

        /**
         * Adds characteristic to profile config builder which does not need a {@link
         * com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory factory}.
         * This is useful for characteristics that should not be read,
         * only written to and thus do not need to be serialized from value to object.
         *
         * @param characteristicUuid the UUID of the characteristic.
         * @param name               the name of the characteristic, used for debug purpose.
         * @param serviceUuid        service UUID this characteristic belongs to.
         * @return {@link Builder Builder} object that can
         * be used to add additional elements.
         * @throws IllegalArgumentException if {@code uuid} is null, {@code name} is null
         *                                  or empty, {@code serviceUuid} is null or
         *                                  the characteristic has already been added
         */
        public final Builder addWriteOnlyCharacteristic(final UUID characteristicUuid,
                final String name, final UUID serviceUuid) {
            if (characteristicUuid == null) {
                throw new IllegalArgumentException("Characteristic UUID may not be null");
            }
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Characteristic name may not be null");
            }
            if (serviceUuid == null) {
                throw new IllegalArgumentException("Service UUID may not be null");
            }
            for (final ProfileCharacteristic characteristic : this.characteristics) {
                if (characteristic.serviceUuid.equals(serviceUuid)
                        && characteristic.uuid.equals(characteristicUuid)) {
                    throw new IllegalArgumentException("Characteristic with UUID " + characteristicUuid
                            + " has already been added for service with UUID " + serviceUuid);
                }
            }
            final ProfileCharacteristic characteristic =
                    new ProfileCharacteristic(characteristicUuid, name, null, serviceUuid);
            this.characteristics.add(characteristic);
            return this;
        }

        /**
         * Builds a default {@link BleProfileConfig
         * BleProfileConfig} using the provided builder values.
         *
         * @return the new BleProfileConfig object.
         */
        public final BleProfileConfig build() {
            // Build assigns the characteristics and descriptors lists on the builder's own service
            // and characteristic objects, and the config keeps those objects. Calling build again
            // reassigns those lists on objects an earlier config already holds.
            return new BleProfileConfig(this.profileName, this.getServiceList());
        }

        /**
         * Services keep addService order, and a service with no characteristics is omitted from
         * the list.
         */
        private ArrayList getServiceList() {
            final ArrayList list = new ArrayList();
            for (final ProfileService profileService : this.services) {
                final ArrayList c = this.getCharacteristics(profileService);
                if (!c.isEmpty()) {
                    profileService.characteristics = c;
                    list.add(profileService);
                }
            }
            return list;
        }

        private ArrayList getCharacteristics(final ProfileService profileService) {
            final ArrayList list = new ArrayList();
            for (final ProfileCharacteristic characteristic : this.characteristics) {
                // Characteristics keep the order in which they were added.
                if (characteristic.serviceUuid.equals(profileService.uuid)) {
                    characteristic.descriptors = this.getDescriptors(characteristic);
                    list.add(characteristic);
                }
            }
            return list;
        }

        private ArrayList getDescriptors(final ProfileCharacteristic profileCharacteristic) {
            final ArrayList list = new ArrayList();
            // A descriptor belongs to a characteristic only when both its characteristic UUID and
            // its service UUID match.
            for (final ProfileDescriptor profileDescriptor : this.descriptors) {
                if (profileDescriptor.characteristicUuid.equals(profileCharacteristic.uuid)
                        && profileDescriptor.serviceUuid.equals(profileCharacteristic.serviceUuid)) {
                    list.add(profileDescriptor);
                }
            }
            return list;
        }
    }

    static final class ProfileCharacteristic {

        final UUID uuid;
        final String name;
        final UUID serviceUuid;
        final BleSerializableFactory factory;
        /**
         * Assigned during build.
         */
        List<ProfileDescriptor> descriptors;

        private ProfileCharacteristic(final UUID uuid, final String name, final BleSerializableFactory factory,
                final UUID serviceUuid) {
            this.uuid = uuid;
            this.name = name;
            this.factory = factory;
            this.serviceUuid = serviceUuid;
        }
    }

    static final class ProfileService {

        final UUID uuid;
        private final String name;
        /**
         * Null until build assigns it, and only services with a non-empty list reach the config.
         */
        List<ProfileCharacteristic> characteristics;

        private ProfileService(final UUID uuid, final String name) {
            this.uuid = uuid;
            this.name = name;
        }
    }

    static final class ProfileDescriptor {

        UUID serviceUuid;
        UUID characteristicUuid;
        UUID uuid;
    }
}
