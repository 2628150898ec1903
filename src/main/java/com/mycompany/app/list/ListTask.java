package com.mycompany.app.list;

public class ListTask {
}
