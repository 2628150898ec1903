package com.mycompany.app.view;

public class MyRoundImage {
}
