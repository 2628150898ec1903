package com.mycompany.app.view;

public class MyRecyclerView {
}
