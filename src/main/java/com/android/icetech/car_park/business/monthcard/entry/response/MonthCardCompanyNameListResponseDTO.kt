/*
 * A list of rows, each with a cardOwner, a cardStatus, dates, a plotCount and a list of plates.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthCardCompanyNameListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var dataList: List<DataListBean>? = null
    ) : Serializable {
        /**
         * A row may hold several plates, each wrapped in its own bean.
         */
        data class DataListBean(
            var cardOwner: String? = null,
            var cardStatus: String? = null,
            var endDate: String? = null,
            var plateNumData: List<PlateNumDataBean>? = null,
            var plotCount: String? = null,
            var startDate: String? = null
        ) : Serializable {
            /**
             * Holds only a plateNum, which may be null like every field here.
             */
            data class PlateNumDataBean(
                var plateNum: String? = null
            ) : Serializable
        }
    }
}
