package com.mycompany.app.view;

public class MyRoundFrame {
}
