package com.mycompany.app.data.book;

public class DataBookAds {
}
