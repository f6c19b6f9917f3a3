package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import com.velnenor.smartwear.fota.storage.FotaImage;
import com.velnenor.smartwear.fota.storage.FotaImageException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a fota image used by Everest in a fota session.
 */
public abstract class EverestFotaImage implements FotaImage {
    /**
     * Compares EverestFotaImages by their types.
     *
     * @param obj
     *            The object to be compared.
     * @return A negative Integer when this image's type value is lower than the other's,
     *         zero if they are the same or a positive Integer if the type value is higher than the other's
     */
    @Override
    public int compareTo(FotaImage other) {
        // Sorting with this orders images by ascending header type.
        return Integer.compare(info.imageType, other.getType());
    }

    /** Contains the fota image information. */
    protected final EverestFotaImageInfo info;

    /**
     * Reads the image information from the start of the stream and closes the stream.
     */
    protected EverestFotaImage(InputStream inputStream) throws FotaImageException {
        try {
            // The header is parsed once here and cached in info. The stream is closed only after a
            // successful parse.
            this.info = EverestFotaImageInfo.createFromInputStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            throw new FotaImageException("Unable to open stream to fota image", e);
        }
    }

    @Override
    public final InputStream getInputStream() throws FotaImageException {
        // The caller owns the returned stream. It is positioned right after the 17-byte header, so
        // only the payload is sent.
        InputStream inputStream = getRawInputStream();
        try {
            // skip may move fewer bytes than asked. A short skip is rejected so that header bytes
            // never leak into the payload.
            long skipped = inputStream.skip(EverestFotaImageInfo.INFO_SIZE);
            if (skipped != EverestFotaImageInfo.INFO_SIZE) {
                throw new FotaImageException("Unable to skip image info in stream");
            }
        } catch (IOException e) {
            throw new FotaImageException("Unable to skip in stream", e);
        }
        return inputStream;
    }

    /** Should return a new InputStream to the whole image, including the image information. */
    protected abstract InputStream getRawInputStream();

    @Override
    public final String getVersion() {
        return info.version;
    }

    @Override
    public final int getChecksum() {
        return info.checksum;
    }

    @Override
    public final int getType() {
        return info.imageType;
    }

    @Override
    public final String getTargetHardware() {
        return info.targetHardware;
    }
}
