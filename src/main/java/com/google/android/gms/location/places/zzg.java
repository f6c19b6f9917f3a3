/*
 * Converts zzf objects to and from Parcel records of id-tagged fields. The static zza writes five
 * fields, and createFromParcel reads them back in any order up to the recorded end, so both sides
 * must use the same id for each field.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

public final class zzg implements Parcelable.Creator {
    static void zza(zzf request, Parcel parcel, int flags) {
        // The value returned here is passed back to zzb.zzG once every field has been written.
        int start = zzb.zzF(parcel, 20293);
        zzb.zzc(parcel, 1000, request.b);
        zzb.zza$377a007(parcel, 2, request.c, flags);
        zzb.zza(parcel, 3, request.d);
        zzb.zzc(parcel, 4, request.e);
        zzb.zza(parcel, 5, request.f);
        zzb.zzG(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = zza.zzJ(parcel);
        // When the parcel lacks an id, its default stays: null for id 2, zzf.a for id 3, 102 for
        // id 4, Long.MAX_VALUE for id 5 and 0 for id 1000.
        int version = 0;
        PlaceFilter filter = null;
        long intervalMillis = zzf.a;
        int precision = 102;
        long expirationMillis = Long.MAX_VALUE;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits of the header pick the field; any id not listed goes to zza.zzb
            // rather than failing the read.
            switch (65535 & header) {
                case 2:
                    filter = (PlaceFilter) zza.zza(parcel, header, PlaceFilter.CREATOR);
                    continue;
                case 3:
                    intervalMillis = zza.zzi(parcel, header);
                    continue;
                case 4:
                    precision = zza.zzg(parcel, header);
                    continue;
                case 5:
                    expirationMillis = zza.zzi(parcel, header);
                    continue;
                case 1000:
                    version = zza.zzg(parcel, header);
                    continue;
                default:
                    zza.zzb(parcel, header);
                    continue;
            }
        }
        // The loop stops once the position is at or past end, and only an exact stop at end builds
        // a zzf; an overread throws.
        if (parcel.dataPosition() == end) {
            return new zzf(version, filter, intervalMillis, precision, expirationMillis);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzf[size];
    }
}
