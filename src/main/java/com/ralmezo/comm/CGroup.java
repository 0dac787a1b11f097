/*
 * Wraps an ArrayList of Objects with indexed and stack-style access. RemoveAt and InsertAt build a
 * new list instead of editing the old one.
 */
package com.ralmezo.comm;

import java.util.ArrayList;
import java.util.List;

public class CGroup {
	List<Object> group=new ArrayList<Object>();
	
	public CGroup(){
		
	}
	/**
	 * Shares x's list instead of copying it. Add, SetAt or push through either object shows in
	 * both, until RemoveAt or InsertAt gives one of them a new list.
	 */
	public CGroup(CGroup x){
			group=x.group;
	}
	
   public int GetSize(){
     return(group.size());
   }
   
   public void Empty(){
	   group.clear();
   }
   
   /**
    * Drops nCount items starting at nIndex: RemoveAt(1,2) on [a,b,c,d] gives [a,d].
    */
   public void RemoveAt(int nIndex,int nCount){
	   List<Object> temp=new ArrayList<Object>();
	   int i;
	   for(i=0;i<group.size()-nCount;i++){
		   if(i<nIndex){
			   temp.add(group.get(i));
		   }else{
			   temp.add(group.get(i+nCount));
		   }
	   }
       group=temp;	   
   }
   
   /**
    * Fills nCount slots from nIndex with the same object: InsertAt(1,x,2) on [a,b] gives
    * [a,x,x,b].
    */
   public void InsertAt(int nIndex, Object newElement, int nCount){
		List<Object> temp=new ArrayList<Object>();
		int i;
		for(i=0;i<group.size()+nCount;i++){
			if(i<nIndex){
				temp.add(group.get(i));
			}else{
				if(i<nIndex+nCount){
					temp.add(newElement);
				}else{
			        temp.add(group.get(i-nCount));
				}
			}
		}
		group=temp;
   }
   
   public Object GetAt(int nIndex){
	   return group.get(nIndex);
   }
   
   public void SetAt(short nIndex, Object newElement){
	   group.set(nIndex, newElement);
   }
   
   public void Add(Object newElement){
	   group.add(newElement);
   }
   
   /**
    * Appends nNewSize placeholder Objects to the current contents instead of setting the size.
    */
   public void SetSize(int nNewSize){   
       int i;
       for(i=0;i<nNewSize;i++){
    	   group.add(new Object());
       }
       return;       
   }
   
   public void push(Object newElement){
	   group.add(newElement);
   }
   
   public void pop(){
	   group.remove(group.size()-1);
   }
   
   public Object top(){
	   return group.get(group.size()-1);
   }
   
   public boolean empty(){
	   return group.isEmpty();
   }
   
   public int size(){
	   return group.size();
   }
}
