// Stand-in for the dynamic-resource SDK's info on a downloaded cell, read from its info.json.
package com.myshare.dynamic.sdk.model;

public class DownloadDataInfo {
    public int cell_id;
    public String cell_package_name;
    public String all_product_display;
}
