/*
 * Holds twelve separate lists of Title, named one through twelve, each starting as an empty
 * ArrayList with a plain getter and setter. Getters return the live list, so a caller that adds to
 * it changes the House directly. Setters replace the reference outright, and the code makes no
 * null check or copy.
 */
package cn.brivolia.leigo.chinajtxx;

import cn.brivolia.leigo.model.Title;

import java.util.ArrayList;

public class House {
	/**
	 * Every list is non-null from construction until a setter stores null in its place.
	 */
	private ArrayList<Title> one=new  ArrayList<Title>();
	private ArrayList<Title> two=new  ArrayList<Title>();
	private ArrayList<Title> three=new  ArrayList<Title>();
	private ArrayList<Title> four=new  ArrayList<Title>(); 
	private ArrayList<Title> five=new  ArrayList<Title>();
	private ArrayList<Title> six=new  ArrayList<Title>();
	private ArrayList<Title> seven=new  ArrayList<Title>();
	private ArrayList<Title> eight=new  ArrayList<Title>();
	private ArrayList<Title> nine=new  ArrayList<Title>();
	private ArrayList<Title> ten=new  ArrayList<Title>();
	private ArrayList<Title> eleven=new  ArrayList<Title>(); 
	private ArrayList<Title> twelve=new  ArrayList<Title>();

	public ArrayList<Title> getSix() {
		return six;
	}
	public void setSix(ArrayList<Title> six) {
		this.six = six;
	}
	public ArrayList<Title> getSeven() {
		return seven;
	}
	public void setSeven(ArrayList<Title> seven) {
		this.seven = seven;
	}
	public ArrayList<Title> getEight() {
		return eight;
	}
	public void setEight(ArrayList<Title> eight) {
		this.eight = eight;
	}
	public ArrayList<Title> getNine() {
		return nine;
	}
	public void setNine(ArrayList<Title> nine) {
		this.nine = nine;
	}
	public ArrayList<Title> getTen() {
		return ten;
	}
	public void setTen(ArrayList<Title> ten) {
		this.ten = ten;
	}
	public ArrayList<Title> getEleven() {
		return eleven;
	}
	public void setEleven(ArrayList<Title> eleven) {
		this.eleven = eleven;
	}
	public ArrayList<Title> getTwelve() {
		return twelve;
	}
	public void setTwelve(ArrayList<Title> twelve) {
		this.twelve = twelve;
	}
	public ArrayList<Title> getFour() {
		return four;
	}
	public void setFour(ArrayList<Title> four) {
		this.four = four;
	}
	public ArrayList<Title> getFive() {
		return five;
	}
	public void setFive(ArrayList<Title> five) {
		this.five = five;
	}

	
	public ArrayList<Title> getOne() {
		return one;
	}
	public void setOne(ArrayList<Title> one) {
		this.one = one;
	}
	public ArrayList<Title> getTwo() {
		return two;
	}
	public void setTwo(ArrayList<Title> two) {
		this.two = two;
	}
	public ArrayList<Title> getThree() {
		return three;
	}
	public void setThree(ArrayList<Title> three) {
		this.three = three;
	}
}
