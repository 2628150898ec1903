package com.mycompany.app.db.book;

public class DbBookGesture {
}
