/*
 * Converts zzj objects to and from Parcel records: zza$30a4b69d writes three id-tagged fields, and
 * createFromParcel reads them in any order up to the recorded end, so ids 1, 2 and 1000 must agree
 * on both sides.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

public final class zzk implements Parcelable.Creator {
    static void zza$30a4b69d(zzj report, Parcel parcel) {
        int start = zzb.zzF(parcel, 20293);
        // Id 1 carries report.f, which is read back below as a String into placeName.
        zzb.zza$2cfb68bf(parcel, 1, report.f);
        zzb.zzc(parcel, 1000, report.e);
        zzb.zzc(parcel, 2, report.g);
        zzb.zzG(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int placeType = 0;
        int end = zza.zzJ(parcel);
        String placeName = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits choose the field; unknown ids go to zza.zzb rather than
            // failing.
            switch (65535 & header) {
                case 1:
                    placeName = zza.zzo(parcel, header);
                    break;
                case 2:
                    placeType = zza.zzg(parcel, header);
                    break;
                case 1000:
                    version = zza.zzg(parcel, header);
                    break;
                default:
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // The loop stops at or past end, and only an exact stop at end builds a zzj; an overread
        // throws.
        if (parcel.dataPosition() == end) {
            return new zzj(version, placeName, placeType);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzj[size];
    }
}
